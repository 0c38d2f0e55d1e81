#!/usr/bin/env python3
# Stand-in for the remote config server, which can't be had here; not the real service.
# It answers each POSTed device event with the configuration that its data file holds for the
# application whose id the event carries, and 404 for an application that the file lacks. It
# prints each event it receives.
# Use: python3 stubs/config_server.py [PORT [DATA_FILE]]  (defaults: 8080, stubs/config.json)
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "config.json")


def strings(value):
    # Every string in the event: the application id is one of them, whatever its key.
    if isinstance(value, dict):
        for item in value.values():
            yield from strings(item)
    elif isinstance(value, list):
        for item in value:
            yield from strings(item)
    elif isinstance(value, str):
        yield value


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        event = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or "null")
        print("event:", json.dumps(event, sort_keys=True), flush=True)
        with open(DATA) as data:
            configs = json.load(data)
        config = next((configs[s] for s in strings(event) if s in configs), None)
        body = json.dumps(config if config is not None else {"error": "unknown application"}).encode()
        self.send_response(200 if config is not None else 404)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", PORT), Handler)
    print("config server on 127.0.0.1:%d, data %s" % (server.server_port, DATA), flush=True)
    server.serve_forever()
